/*
 * Click listener that opens the given fragment's debug dialog on every click.
 */
package com.teltarix.kmreader.modules.sys

import android.view.View

class ShowDebugDialogListener(private val fragment: RegulationFragment) :
    View.OnClickListener {

    override fun onClick(v: View) {
        fragment.showDebugDialog()
    }

}
