/*
 * Draws a QR code for the given url into a bitmap, one pixel at a time, and shows it in the
 * popup's image view when it is created.
 */
package com.calmeza.pinesource.ui.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.calmeza.pinesource.R
import com.calmeza.pinesource.databinding.DialogSunCodeBinding
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.lxj.xpopup.core.CenterPopupView

/**
 * Shows the QR code of the share url.
 */
class SunCodeDialog(context: Context, private val url: String) : CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.dialog_sun_code

    override fun onCreate() {
        val binding = DialogSunCodeBinding.bind(getChildAt(0))
        // Asks ZXing for a 480 by 480 matrix of dark and light cells.
        val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 480, 480)
        // RGB_565 has no alpha channel; every pixel is set to opaque black or white below.
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.RGB_565)
        // Sets each pixel by its own call, so a 480 by 480 matrix means 230,400 setPixel calls on
        // the thread that creates the view.
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
        binding.imgSunCode.setImageBitmap(bitmap)
    }
}
