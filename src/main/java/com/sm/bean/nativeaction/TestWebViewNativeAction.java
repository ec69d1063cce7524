package com.sm.bean.nativeaction;

import com.sm.bean.BaseAction;

/**
 * 网页发来的原生动作（测试用），形式同 BaseAction
 */
public class TestWebViewNativeAction extends BaseAction {
}
