/*
 * Adds no requests; it only joins BaseModel to MemberCardContract.Model.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.MemberCardContract;

public class MemberCardModel extends BaseModel implements MemberCardContract.Model {
}
