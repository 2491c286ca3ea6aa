/*
 * List item for a diamond purchase, carrying a product, quantity, remark and order number through
 * setters only, on top of the base view type.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import com.lanredor.academy.onetake.bean.diamondpurchase.DiamondPurchaseProductBean;

public class DiamondPurchaseEntity extends BaseEntity {

    private int quantity;
    private DiamondPurchaseProductBean product;
    private String remark;
    private String orderNo;

    /**
     * Only the view type is set here; the other fields stay null or 0 until their setters run.
     */
    public DiamondPurchaseEntity(int type) {
        super(type);
    }

    public void setProduct(DiamondPurchaseProductBean product) {
        this.product = product;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
