/*
 * Holds a reference to one round avatar image view.
 */
package com.ixvelor.sfim.team.view;

import com.ixvelor.sfim.common.ui.imageview.XCRoundImageView;

public final class AvatarHolder {

    public XCRoundImageView avatar;
}
