// Stand-in for the maker's localization SDK: a plain Application.
package com.mobinteg.localization

open class LanguageApplication : android.app.Application()
