// Stand-in for SmartRefreshLayout's SpinnerStyle (com.scwang.smartrefresh, not served).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
