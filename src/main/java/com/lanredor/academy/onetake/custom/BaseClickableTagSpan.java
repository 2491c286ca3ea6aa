/*
 * Abstract ClickableSpan base that adds no members, so subclasses still supply onClick.
 */
package com.lanredor.academy.onetake.custom;

import android.text.style.ClickableSpan;

public abstract class BaseClickableTagSpan extends ClickableSpan {
}
