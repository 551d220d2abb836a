// Stand-in of the hot-patch framework's PatchResult (com.galdetix.magician): the outcome of applying
// one patch, handed to the result service.
package com.galdetix.magician.service;

import java.io.Serializable;

public class PatchResult implements Serializable {
    public boolean isSuccess;

    @Override
    public String toString() {
        return "PatchResult{isSuccess=" + isSuccess + "}";
    }
}
