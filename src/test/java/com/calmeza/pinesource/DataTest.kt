/*
 * Checks that OrderItem survives a Parcel round trip, with and without its last constructor
 * argument, and that several view bindings inflate under Robolectric and expose the views they are
 * asked for.
 */
package com.calmeza.pinesource

import android.os.Parcel
import android.view.LayoutInflater
import com.calmeza.pinesource.bean.OrderItem
import com.calmeza.pinesource.databinding.DialogShareBinding
import com.calmeza.pinesource.databinding.DialogSunCodeBinding
import com.calmeza.pinesource.databinding.DialogUpdateAppBinding
import com.calmeza.pinesource.databinding.FragmentGoodThingBinding
import com.calmeza.pinesource.databinding.FragmentHomeBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataTest {
    @Test
    fun orderItemSurvivesParcelWithAndWithoutRatio() {
        // The second item leaves out the ratio argument, so the default value is also written and
        // read back. assertEquals relies on OrderItem's equals comparing by value.
        for (item in listOf(OrderItem("松子", "500g", "S1", 29.9, 2, 1, "p.png", 0.15), OrderItem("松子", "1kg", "S2", 49.9, 1, 2))) {
            val parcel = Parcel.obtain()
            item.writeToParcel(parcel, 0)
            // The parcel must be rewound to 0 before reading; otherwise createFromParcel would
            // start reading at the end of the written data.
            parcel.setDataPosition(0)
            assertEquals(item, OrderItem.createFromParcel(parcel))
        }
    }

    @Test
    fun bindingsFindTheirViews() {
        val inflater = LayoutInflater.from(app)
        val share = DialogShareBinding.inflate(inflater)
        // assertSame shows that the share dialog's root view is itself the promote-code layout.
        assertSame(share.root, share.rlPromoteCode)
        val update = DialogUpdateAppBinding.inflate(inflater)
        assertSame(update.root, update.parentView)
        // The update dialog's progress bar is checked by its resource id as well.
        assertEquals(R.id.progress_bar, update.progressBar.id)
        // Reading these properties only checks that inflation succeeds and the bindings expose the
        // views; nothing else is asserted.
        DialogSunCodeBinding.inflate(inflater).imgSunCode
        FragmentGoodThingBinding.inflate(inflater).tvActionbarTitle
        FragmentHomeBinding.inflate(inflater).bannerView
    }
}
