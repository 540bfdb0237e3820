/*
 * Skipping the guide sets config flag guide_help to false, so showGuideIfNeeded stops showing it.
 */
package com.caldanor.lovehealthy.tianjin

import com.caldanor.core.util.PrefsUtil
import com.caldanor.core.view.GuideView

internal object GuideSkipListener : GuideView.OnClickSkipListener {
    override fun onSkip() {
        PrefsUtil.putConfig("guide_help", false)
    }
}
