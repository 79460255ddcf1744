// Stand-in for the view accessors that the kotlin-android-extensions compiler plugin generated from
// res/layout/activity_web_view.xml (the plugin does not run in this build): each looks its view up by id.
package kotlinx.android.synthetic.main.activity_web_view

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import sg.gov.digitalworkplace.R

val Activity.wvWebPage: WebView get() = findViewById(R.id.wvWebPage)
val Activity.pbLoading: ProgressBar get() = findViewById(R.id.pbLoading)
val Activity.ivClose: ImageView get() = findViewById(R.id.ivClose)
val Activity.ivFaq: ImageView get() = findViewById(R.id.ivFaq)
val Activity.ivImage: ImageView get() = findViewById(R.id.ivImage)
val Activity.clError: ViewGroup get() = findViewById(R.id.clError)
val Activity.tErrorTitle: TextView get() = findViewById(R.id.tErrorTitle)
val Activity.tErrorDesc: TextView get() = findViewById(R.id.tErrorDesc)
val Activity.tTitle: TextView get() = findViewById(R.id.tTitle)
val Activity.bAction: Button get() = findViewById(R.id.bAction)
