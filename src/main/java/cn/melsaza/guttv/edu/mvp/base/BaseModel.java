/*
 * Empty IModel implementation with no state or behaviour, for models to extend.
 */
package cn.melsaza.guttv.edu.mvp.base;

public class BaseModel implements IModel {
}
