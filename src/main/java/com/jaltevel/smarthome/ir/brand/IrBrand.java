/*
 * One brand as the server lists it: the display name and the brand id, which IrBrandActivity turns
 * into a BrandItem.
 */
package com.jaltevel.smarthome.ir.brand;

public class IrBrand {
    private String brandName;
    private String brandId;

    public IrBrand(String brandName, String brandId) {
        this.brandName = brandName;
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandId() {
        return brandId;
    }
}
