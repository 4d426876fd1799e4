package com.sylarel.snappy.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * Copies what a content Uri points at (a picked file, a Drive or Photos item) into a file in the
 * app's cache, named as the provider names it, so it can be uploaded as a plain file. Null when
 * the content cannot be read.
 */
fun provideHackFileFromUri(uri: Uri, ctx: Context): File? =
    try {
        val resolver = ctx.contentResolver
        var name: String? = null
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                name = cursor.getString(0)
            }
        }
        // .name keeps only the last path part, so "a/b.pdf" stays in the cache folder. A later
        // file with the same name overwrites it.
        val file = File(ctx.cacheDir, File(name ?: uri.lastPathSegment ?: "upload").name)
        // A provider that gives no stream makes the result null.
        resolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { output -> input.copyTo(output) }
            file
        }
    } catch (e: Exception) {
        null
    }
