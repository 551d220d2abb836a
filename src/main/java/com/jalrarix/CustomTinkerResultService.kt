/*
 * Sets a process-wide flag once a patch result reports success, after the base service has handled
 * it; MainActivity skips its patch check while the flag is set.
 */
package com.jalrarix

import com.galdetix.magician.service.DefaultTinkerResultService
import com.galdetix.magician.service.PatchResult

class CustomTinkerResultService : DefaultTinkerResultService() {
    companion object {
        var patchSucceeded = false
    }

    override fun onPatchResult(result: PatchResult?) {
        super.onPatchResult(result)

        if (result != null && result.isSuccess) {
            patchSucceeded = true
        }
    }
}
