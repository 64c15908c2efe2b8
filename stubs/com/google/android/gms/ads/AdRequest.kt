// Stand-in for Google Mobile Ads (ad services are not rebuilt): a plain request.
package com.google.android.gms.ads

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}
