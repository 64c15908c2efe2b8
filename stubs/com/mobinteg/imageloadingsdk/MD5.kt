// Stand-in for the maker's image loading SDK: the MD5 hex digest of a string.
package com.mobinteg.imageloadingsdk

import java.security.MessageDigest

fun String.toMD5() = MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }
