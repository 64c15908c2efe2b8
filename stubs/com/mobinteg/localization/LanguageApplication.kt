// Stand-in for the maker's localization SDK (not to be had): a plain Application.
package com.mobinteg.localization

import android.app.Application

open class LanguageApplication : Application()
