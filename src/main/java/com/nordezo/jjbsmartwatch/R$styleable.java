package com.nordezo.jjbsmartwatch;

public final class R$styleable {
    public static final int[] AbsSpinner = {
        0x7f010001
    };
    public static final int AbsSpinner_entries = 0;
    public static final int[] AsyncImageView = {
        0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008
    };
    public static final int AsyncImageView_RCCornerRadius = 1;
    public static final int AsyncImageView_RCDefDrawable = 3;
    public static final int AsyncImageView_RCMinShortSideSize = 0;
    public static final int AsyncImageView_RCShape = 2;
    public static final int[] CropImageView = {
        0x7f010009, 0x7f01000a, 0x7f01000b
    };
    public static final int CropImageView_highlightColor = 0;
    public static final int CropImageView_showHandles = 2;
    public static final int CropImageView_showThirds = 1;
    public static final int[] FancyCoverFlow = {
        0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010
    };
    public static final int FancyCoverFlow_actionDistance = 4;
    public static final int FancyCoverFlow_maxRotation = 2;
    public static final int FancyCoverFlow_scaleDownGravity = 3;
    public static final int FancyCoverFlow_unselectedSaturation = 0;
    public static final int FancyCoverFlow_unselectedScale = 1;
    public static final int[] Gallery = {
        0x7f010003, 0x7f010011, 0x7f010012, 0x7f010013
    };
    public static final int Gallery_animationDuration = 1;
    public static final int Gallery_gravity = 0;
    public static final int Gallery_spacing = 2;
    public static final int Gallery_unselectedAlpha = 3;
    public static final int[] InputView = {
        0x7f010014
    };
    public static final int InputView_RCStyle = 0;
    public static final int[] MenuDrawer = {
        0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024
    };
    public static final int MenuDrawer_mdActiveIndicator = 3;
    public static final int MenuDrawer_mdAllowIndicatorAnimation = 9;
    public static final int MenuDrawer_mdContentBackground = 0;
    public static final int MenuDrawer_mdDrawOverlay = 14;
    public static final int MenuDrawer_mdDrawerClosedUpContentDescription = 13;
    public static final int MenuDrawer_mdDrawerOpenUpContentDescription = 12;
    public static final int MenuDrawer_mdDropShadow = 7;
    public static final int MenuDrawer_mdDropShadowColor = 6;
    public static final int MenuDrawer_mdDropShadowEnabled = 4;
    public static final int MenuDrawer_mdDropShadowSize = 5;
    public static final int MenuDrawer_mdMaxAnimationDuration = 10;
    public static final int MenuDrawer_mdMenuBackground = 1;
    public static final int MenuDrawer_mdMenuSize = 2;
    public static final int MenuDrawer_mdPosition = 15;
    public static final int MenuDrawer_mdSlideDrawable = 11;
    public static final int MenuDrawer_mdTouchBezelSize = 8;
    public static final int[] RCCircleFlowIndicator = {
        0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d
    };
    public static final int RCCircleFlowIndicator_RCActiveColor = 0;
    public static final int RCCircleFlowIndicator_RCActiveType = 7;
    public static final int RCCircleFlowIndicator_RCCentered = 4;
    public static final int RCCircleFlowIndicator_RCFadeOut = 5;
    public static final int RCCircleFlowIndicator_RCInactiveColor = 1;
    public static final int RCCircleFlowIndicator_RCInactiveType = 6;
    public static final int RCCircleFlowIndicator_RCRadius = 2;
    public static final int RCCircleFlowIndicator_RCSnap = 8;
    public static final int RCCircleFlowIndicator_RCSpacing = 3;
    public static final int[] RCViewFlow = {
        0x7f01002e
    };
    public static final int RCViewFlow_RCSideBuffer = 0;
    public static final int[] RippleBackground = {
        0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035
    };
    public static final int RippleBackground_rb_color = 0;
    public static final int RippleBackground_rb_duration = 3;
    public static final int RippleBackground_rb_radius = 2;
    public static final int RippleBackground_rb_rippleAmount = 4;
    public static final int RippleBackground_rb_scale = 5;
    public static final int RippleBackground_rb_strokeWidth = 1;
    public static final int RippleBackground_rb_type = 6;
    public static final int[] RoundProgressBar = {
        0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b
    };
    public static final int RoundProgressBar_max = 3;
    public static final int RoundProgressBar_roundColor = 0;
    public static final int RoundProgressBar_roundProgressColor = 1;
    public static final int RoundProgressBar_roundWidth = 2;
    public static final int RoundProgressBar_style = 5;
    public static final int RoundProgressBar_textIsDisplayable = 4;
    public static final int[] SlidingMenu = {
        0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049
    };
    public static final int SlidingMenu_behindOffset = 3;
    public static final int SlidingMenu_behindScrollScale = 5;
    public static final int SlidingMenu_behindWidth = 4;
    public static final int SlidingMenu_fadeDegree = 11;
    public static final int SlidingMenu_fadeEnabled = 10;
    public static final int SlidingMenu_mode = 0;
    public static final int SlidingMenu_selectorDrawable = 13;
    public static final int SlidingMenu_selectorEnabled = 12;
    public static final int SlidingMenu_shadowDrawable = 8;
    public static final int SlidingMenu_shadowWidth = 9;
    public static final int SlidingMenu_touchModeAbove = 6;
    public static final int SlidingMenu_touchModeBehind = 7;
    public static final int SlidingMenu_viewAbove = 1;
    public static final int SlidingMenu_viewBehind = 2;
    public static final int[] SwitchButton = {
        0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f
    };
    public static final int SwitchButton_animate = 5;
    public static final int SwitchButton_borderWidth = 0;
    public static final int SwitchButton_offBorderColor = 1;
    public static final int SwitchButton_offColor = 2;
    public static final int SwitchButton_onColor = 3;
    public static final int SwitchButton_spotColor = 4;
    public static final int[] WhiteBordView = {
        0x7f010050, 0x7f010051
    };
    public static final int WhiteBordView_border = 0;
    public static final int WhiteBordView_border_color = 1;
    public static final int[] match = {
        0x7f010052, 0x7f010053, 0x7f010054
    };
    public static final int match_text = 0;
    public static final int match_textColor = 1;
    public static final int match_textSize = 2;
}
