package com.caldanor.core.util

/**
 * The camera and crop helpers under the name FragmentUserCenter uses: the same class as ImageUtil.
 */
typealias SystemFunctionUtil = ImageUtil
