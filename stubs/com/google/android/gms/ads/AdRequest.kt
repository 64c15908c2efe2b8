// Stand-in for Google Mobile Ads (ad services are not rebuilt): a plain request and load error.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class LoadAdError(val code: Int, val message: String)
