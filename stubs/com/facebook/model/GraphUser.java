// Stand-in for the Facebook SDK 3.x Graph user (see README, stubs/).
package com.facebook.model;

public interface GraphUser extends GraphObject {
    String getId();

    String getName();
}
