package com.coloros.melrelio.health.models;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The capacity bits the guardian asked for that came back without data (health card error tip). */
public class HealthDataBeanTest {

    @Test
    public void requestedCapacitiesWithoutDataAreReported() {
        HealthDataBean onlySteps = new HealthDataBean(new StepInfoBean(8000, 1L), null, null, null,
                null, null, null, null, null);
        // step (1), sleep (2) and stress (0x10) asked; only steps came back
        assertEquals(0x12, onlySteps.getAbnormalDataContent(0x13));
        // heart rate (4) and blood oxygen (8) asked, neither came back
        assertEquals(0x0C, onlySteps.getAbnormalDataContent(0x0C));
        assertEquals(0, onlySteps.getAbnormalDataContent(1));
    }
}
