package com.coloros.melrelio.network.mode.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One instruction of the older push path, as the server lists it (InstructionWrapper's "instructions") and as
 * InstructionsHandler receives it in Message.obj: its id (answered with uploadCommand), its type (11-24), its data
 * (a JSON text whose fields depend on the type) and the client it concerns.
 */
public final class Instructions {

    @SerializedName("instructionId")
    private int id;
    @SerializedName("type")
    private int type;
    @SerializedName("data")
    private String data;
    @SerializedName("clientVaId")
    private String clientVaId;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public String getClientVaId() {
        return clientVaId;
    }

    @Override
    public String toString() {
        return "Instructions: {id=" + id + ", type=" + type + "}";
    }
}
