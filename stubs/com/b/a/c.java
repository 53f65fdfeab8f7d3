// Stand-in for the analytics SDK's scenario type (see com.b.a.b).
package com.b.a;

public enum c {
	E_UM_NORMAL
}
