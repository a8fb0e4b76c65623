package cn.ixmevan.kf.Interface;

import cn.ixmevan.kf.response.ResponseILOK;
import cn.ixmevan.kf.response.ResponseIQST;
import cn.ixmevan.kf.response.ResponseISWH;
import cn.ixmevan.kf.response.ResponseIULN;
import cn.ixmevan.kf.response.ResponseIVOT;
import cn.ixmevan.kf.response.ResponseIWAIT;
import cn.ixmevan.kf.response.ResponseJQST;
import cn.ixmevan.kf.response.ResponseNO;

/**
 * 接收服务器下发的各类命令(由MessageDispatchHandler分发)
 */
public abstract class wuSanReceive {

    public abstract void receiveIqstMsg(ResponseIQST iqst);

    public abstract void receiveIokMsg(ResponseILOK iokMsg);

    public abstract void receiveIwaitMsg(ResponseIWAIT iwait);

    public abstract void receiveIunMsg(ResponseIULN iulnMsg);

    public abstract void receiveIswhMsg(ResponseISWH iswh);

    public abstract void receiveJqstMsg(ResponseJQST jqst);

    public abstract void receiveNoMsg(ResponseNO noMsg);

    public abstract void receiveIvotMsg(ResponseIVOT responseIVOT);
}
