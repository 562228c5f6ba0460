/*
 * Empty base class; MXService extends it and declares all its own members.
 */
package com.mimeno.cinderella.bean;

public class MXObject  {

}
