/*
 * A FileProvider subclass with no added behaviour, which gives a separate provider class.
 */
package com.youth.weibang.rn.modules.viewmanagers.webview;

import androidx.core.content.FileProvider;

public class RNCWebViewFileProvider extends FileProvider {
}
