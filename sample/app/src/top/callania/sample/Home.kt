/*
 * Kotlin references to five resource types, plus a synthetic layout import.
 */
package top.callania.sample

import kotlinx.android.synthetic.main.activity_main.*

class Home {
    val ids = listOf(R.anim.fade, R.color.primary, R.style.Base_Dark, R.id.action_done, R.dimen.gap)
}
