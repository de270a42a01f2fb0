/*
 * Holds one charging and battery reading as public fields; toString joins all seven in declaration
 * order, separated by commas with no spaces.
 */
package com.oppo.autotest.data;

public class ChargeInfo
{
	public int chgrOnStatus = 0;  //充电器在线状态
	public int chgringType = 0;   //充电模式，USB, AC
	public String chgringStatus = ""; //充电状态
	public int chgrCur = 0; //充电电流值
	public int battTemp = 0; //电池温度
	public int battVol = 0; //电池电压
	public int chgrVol = 0; //充电器电压
	
	public String toString()
	{
		String ret = "";
		ret = chgrOnStatus + "," + chgringType + "," + chgringStatus + "," + chgrCur + "," + battTemp + ","+ battVol + "," + chgrVol;
		return ret;
	}
}
