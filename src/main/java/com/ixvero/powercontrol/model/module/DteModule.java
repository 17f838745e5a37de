/*
 * Stores one user's module as a Realm record, holding its user name, hardware name, MAC address,
 * id, program settings and warm-up time. Before saving, finalizeForRealm must be called to check
 * userId and macAddr and to derive the primary key from them. The Builder either wraps an existing
 * module and changes it in place, or starts a new one with the constructor defaults, and build()
 * returns that same object.
 */
package com.ixvero.powercontrol.model.module;

import com.go.away.nothing.interesing.here.RealmFinalizable;
import com.go.away.nothing.interesing.here.StringHelper;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class DteModule extends RealmObject implements RealmFinalizable {

    /**
     * The key is written only by finalizeForRealm, so a module made with the Builder has a null
     * key until then.
     */
    @PrimaryKey
    String pk;
    @Required
    String userId;

    String name;
    String hardwareName;
    @Required
    String macAddr;

    int id;

    boolean hasProgram;
    byte programCount;
    byte program;

    @Deprecated
    byte[] adjustment;

    byte warmUpTime;

    public DteModule() {
        hasProgram=false;
        // A new module starts with no program, a program count of 3 and a warm-up time of 5.
        programCount = 3;
        adjustment = null;
        warmUpTime = 5;
    }

    @Override
    public void finalizeForRealm() {
        // Both checks throw IllegalStateException before pk is written, so a failed call leaves
        // the old key in place.
        if(StringHelper.isNullOrEmpty(userId)) {
            throw new IllegalStateException("userId missing");
        }
        if(StringHelper.isNullOrEmpty(macAddr)) {
            throw new IllegalStateException("macAddr missing");
        }

        // For userId "u1" and macAddr "AA:BB" the key becomes "u1|AA:BB", one record per user and
        // module.
        pk = userId + "|" + macAddr;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public byte getProgram() {
        return program;
    }

    public byte getProgramCount() {
        return programCount;
    }

    /**
     * Returns the name set by the user, falls back on the hardware name if no user name was set.
     * @return Name of the module
     */
    public String getVisibleName() {
        //Name of the module preferably set by the user
        //Hardware name serves as fallback if user name is missing
        return name == null ? hardwareName : name;
    }

    public byte getWarmUpTime() {
        return warmUpTime;
    }

    public String hardwareName() {
        return hardwareName;
    }

    public boolean hasProgram() {
        return hasProgram;
    }

    public int id() {
        return id;
    }

    /**
     * The returned Builder holds this module itself, not a copy, so its setters change this object
     * directly.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "DteModule{" +
                "pk='" + pk + '\'' +
                ", userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", hardwareName='" + hardwareName + '\'' +
                ", macAddr='" + macAddr + '\'' +
                ", id=" + id +
                ", hasProgram=" + hasProgram +
                ", programCount=" + programCount +
                ", program=" + program +
                ", warmUpTime=" + warmUpTime +
                '}';
    }

    public static class Builder {
        private final DteModule module;

        Builder(DteModule module) {
            this.module = module;
        }

        public Builder() {
            module = new DteModule();
        }

        /**
         * Returns the wrapped module itself, so setter calls made on this builder afterwards still
         * change it.
         */
        public DteModule build() {
            return module;
        }

        public Builder hardwareName(String hardwareName) {
            module.hardwareName = hardwareName;
            return this;
        }

        public Builder id(int id) {
            module.id = id;
            return this;
        }

        public Builder macAddr(String macAddr) {
            module.macAddr = macAddr;
            return this;
        }

        public Builder name(String name) {
            module.name = name;
            return this;
        }

        public Builder program(short program) {
            // Only 0 to 3 is stored: program(2) sets program to 2 and hasProgram to true, while
            // program(7) or program(-1) only sets hasProgram to false and keeps the old program
            // value. The bound is fixed at 3 and does not read programCount.
            if(program >= 0 && program <= 3) {
                module.program = (byte) program;
                module.hasProgram = true;
            } else {
                module.hasProgram = false;
            }
            return this;
        }

        public Builder programCount(byte programCount) {
            module.programCount = programCount;
            return this;
        }

        public Builder userId(String userId) {
            module.userId = userId;
            return this;
        }

        public Builder warmUpTime(byte warmUpTime) {
            module.warmUpTime = warmUpTime;
            return this;
        }
    }
}
