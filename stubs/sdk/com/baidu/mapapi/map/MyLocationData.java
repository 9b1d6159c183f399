package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MyLocationData: the user's position that the map marks.
 */
public class MyLocationData {

    /**
     * In the Baidu SDK these are public fields and direction is kept too; here they are
     * package-private and direction is dropped.
     */
    final double latitude;
    final double longitude;
    final float accuracy;

    private MyLocationData(Builder builder) {
        latitude = builder.latitude;
        longitude = builder.longitude;
        accuracy = builder.accuracy;
    }

    public static class Builder {

        private double latitude;
        private double longitude;
        private float accuracy;

        public Builder accuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        /** The heading; the stand-in draws no heading. */
        public Builder direction(float direction) {
            return this;
        }

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(this);
        }
    }
}
