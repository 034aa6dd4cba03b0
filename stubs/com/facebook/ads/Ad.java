// Stand-in for the Facebook Audience Network SDK's Ad: something that can be destroyed.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
