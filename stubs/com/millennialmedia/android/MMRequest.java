// Stand-in for Millennial Media's ad SDK (no ad network here): the targeting of an ad request.
package com.millennialmedia.android;

public class MMRequest {
}
