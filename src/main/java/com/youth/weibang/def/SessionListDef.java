package com.youth.weibang.def;

/**
 * 描述：会话列表的旧名字：它的SessionType与静态方法就是SessionListDef1的
 */
public class SessionListDef extends SessionListDef1 {
}
