// Stand-in for the CommonPullToRefresh library (com.chanven.lib.cptr): the pull position passed to
// PtrUIHandler.onUIPositionChange. The app reads nothing from it.
package com.chanven.lib.cptr.indicator;

public class PtrIndicator {
}
