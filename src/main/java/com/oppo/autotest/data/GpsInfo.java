package com.oppo.autotest.data;

public class GpsInfo {
    public final static int D_AT_RSP_IMEI_NUM_MAX_LEN = 16; 
    public byte imei[] = new byte[D_AT_RSP_IMEI_NUM_MAX_LEN]; /*IMEI*/
    public int snr;              /*signal noice ratio*/
    public int PhaseRatioX1000;   /*tcxo constant, PHASE_RATION_X_THOUSAND*/
    public int TcxoOffsetHz;     /*tcxo offset frequency to 1575420000 (Hz)*/
    public int TcxoDriftHzX1000; /*the unit is same to PHASE_RATION_X_THOUSAND*/
}
