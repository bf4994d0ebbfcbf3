// Stand-in for the XPopup library (com.lxj.xpopup, not served): where a drawer popup opens.
package com.lxj.xpopup.enums

enum class PopupPosition { Left, Right }
