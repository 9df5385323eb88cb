/*
 * Fragment that inflates its layout, pairs with a DiscoverPresenter, and in onCreate wires two
 * buttons that each open a separate activity.
 */
package com.teltarix.kmreader.modules.user.discover

import android.content.Intent
import android.view.View
import android.widget.Button
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.MvpFragment

class K17Fragment : MvpFragment<DiscoverPresenter>(), View.OnClickListener {
    override fun bindLayout(): Int {
        return R.layout.fragment_17k
    }

    override fun bindPresenter(): DiscoverPresenter {
        return DiscoverPresenter()
    }

    override fun onClick(v: View?) {
    }

    override fun onCreate() {
        // The view is read with !!, so this must run after the layout exists; each click builds
        // its Intent from the clicked button's context.
        view!!.findViewById<Button>(R.id.btn_detail).setOnClickListener {
            startActivity(Intent(it.context, DetailActivity::class.java))
        }

        view!!.findViewById<Button>(R.id.btn_directory).setOnClickListener {
            startActivity(Intent(it.context, DirectoryActivity::class.java))
        }

    }


}
