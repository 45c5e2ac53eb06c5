/*
 * Adds nothing to BaseModel; it only ties it to HomeCourseContract.Model.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.HomeCourseContract;

public class HomeCourseModel extends BaseModel implements HomeCourseContract.Model {
}
