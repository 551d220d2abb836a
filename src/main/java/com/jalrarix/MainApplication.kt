/*
 * Boots through TinkerApplication, handing it the name of the delegate class to load.
 */
package com.jalrarix

import com.galdetix.magician.loader.app.TinkerApplication

class MainApplication : TinkerApplication(applicationLikeClassName, true, false) {
    companion object {
        const val applicationLikeClassName = "com.jalrarix.MarketApplicationLike"
    }
}
