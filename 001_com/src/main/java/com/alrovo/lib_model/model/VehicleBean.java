/*
 * Describes one vehicle item parsed from JSON, reusing the gift key names for its id, price, name
 * and image, with the id also read from the carid key. All values, the price included, stay as
 * strings.
 */
package com.alrovo.lib_model.model;

import com.google.gson.annotations.SerializedName;

public class VehicleBean {

    @SerializedName(value = "giftid",alternate = "carid")
    private String vehicleId;
    @SerializedName("giftprice")
    private String vehiclePrice;
    @SerializedName("giftname")
    private String vehicleName;
    @SerializedName("giftimage")
    private String vehicleImage;
    @SerializedName("icon")
    private String vehicleIcon;
    @SerializedName("images")
    private String vehicleImages;

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getVehiclePrice() {
        return vehiclePrice;
    }

    public String getVehicleImage() {
        return vehicleImage;
    }

    public String getVehicleIcon() {
        return vehicleIcon;
    }

    public String getVehicleImages() {
        return vehicleImages;
    }
}
