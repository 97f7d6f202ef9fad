/*
 * Derives a day-specific hex string from the local date: today is formatted as yyyyMMdd, the text
 * is hashed with SHA-256, and the first digest bytes are written as lowercase hex. Both functions
 * run the same steps and differ only in how many bytes they keep, so on any given day the longer
 * result begins with the shorter one.
 */
package com.example.cp800.utils

import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date

class StringGenUtil {

    companion object{

        fun generateString(): String? {
            return try {
                val dateFormat = SimpleDateFormat("yyyyMMdd")
                val date = dateFormat.format(Date())

                val md = MessageDigest.getInstance("SHA-256")
                val hashBytes = md.digest(date.toByteArray())

                val hexString = StringBuilder()
                for (i in 0 until 5) {
                    // %02x prints a signed Byte as its two's-complement value, so -1 becomes ff
                    // and each byte always yields two characters; 5 bytes give a 10-character
                    // string.
                    hexString.append(String.format("%02x", hashBytes[i]))
                }

                hexString.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure is printed and turned into null, so callers must handle a null
                // result.
                null
            }
        }

        fun generateEmergencyString(): String? {
            return try {
                val dateFormat = SimpleDateFormat("yyyyMMdd")
                val date = dateFormat.format(Date())

                val md = MessageDigest.getInstance("SHA-256")
                val hashBytes = md.digest(date.toByteArray())

                val hexString = StringBuilder()
                // 10 bytes give a 20-character string whose first 10 characters match
                // generateString for the same day.
                for (i in 0 until 10) {
                    hexString.append(String.format("%02x", hashBytes[i]))
                }

                hexString.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

}
