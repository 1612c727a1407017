// Stand-in for the Facebook SDK 3.x Graph object (see README, stubs/).
package com.facebook.model;

public interface GraphObject {
    Object getProperty(String propertyName);
}
