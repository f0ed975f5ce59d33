/*
 * Holds the connection settings that SmarthomeClient.applyConfig reads: whether LAN is enabled,
 * the MQTT server URL and the MQTT topic. They can be set directly or assembled through the nested
 * Builder.
 */
package com.jaltevel.smarthomeapi;

public class ClientConfig {

    /**
     * Defaults to true; applyConfig copies it into BackgroundTask.useHandler.
     */
    boolean lanEnabled = true;

    /**
     * Null means applyConfig leaves the MQTT client's server URL as it is.
     */
    String mqttServer = null;

    /**
     * Null means applyConfig leaves the MQTT client id unchanged; a non-null topic becomes that
     * id.
     */
    String mqttTopic = null;

    public void setMqttServer(String mqttServer) {
        this.mqttServer = mqttServer;
    }

    public void setLanEnabled(boolean lanEnabled) {
        this.lanEnabled = lanEnabled;
    }

    public boolean isLanEnabled() {
        return lanEnabled;
    }

    public String getMqttServer() {
        return mqttServer;
    }

    public void setMqttTopic(String mqttTopic) {
        this.mqttTopic = mqttTopic;
    }

    public String getMqttTopic() {
        return mqttTopic;
    }

    public static class Builder {
        boolean lanEnabled = true;

        String mqttServer = null;

        String mqttTopic = null;

        public Builder() {

        }

        public Builder withMqttServer(String mqttServer) {
            this.mqttServer = mqttServer;
            return this;
        }

        public Builder withLanEnabled(boolean enabled) {
            this.lanEnabled = enabled;
            return this;
        }

        /**
         * Each call returns a new ClientConfig, so one Builder can produce several independent
         * configs.
         */
        public ClientConfig build() {
            ClientConfig clientConfig = new ClientConfig();
            clientConfig.setMqttServer(this.mqttServer);
            clientConfig.setLanEnabled(this.lanEnabled);
            clientConfig.setMqttTopic(mqttTopic);
            return clientConfig;
        }

        public Builder withMqttTopic(String topic) {
            this.mqttTopic = topic;
            return this;
        }
    }
}
