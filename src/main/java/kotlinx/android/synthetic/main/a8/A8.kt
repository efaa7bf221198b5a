// Written by hand for the Gradle-only synthetic-views plugin: one read-only property per view of layout a8 that
// StepActivity uses, each a findViewById.
package kotlinx.android.synthetic.main.a8

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.lordadex.voicechanger.R
import me.relex.circleindicator.CircleIndicator

val Activity.viewPageIntro: ViewPager get() = findViewById(R.id.viewPageIntro)
val Activity.indicator: CircleIndicator get() = findViewById(R.id.indicator)
val Activity.btnStatus: View get() = findViewById(R.id.btnStatus)
val Activity.txtTitleTep: TextView get() = findViewById(R.id.txtTitleTep)
val Activity.txtStep: TextView get() = findViewById(R.id.txtStep)
val Activity.txtNext: TextView get() = findViewById(R.id.txtNext)
