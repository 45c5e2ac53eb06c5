package cn.melsaza.guttv.edu.mvp.base;

/**
 * Every Model contract extends this.
 */
public interface IModel {
}
