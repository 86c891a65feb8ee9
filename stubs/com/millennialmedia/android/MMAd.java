// Stand-in for Millennial Media's ad SDK (no ad network here): an ad placement.
package com.millennialmedia.android;

public interface MMAd {
}
