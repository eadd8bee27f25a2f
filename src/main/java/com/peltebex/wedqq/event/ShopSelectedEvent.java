package com.peltebex.wedqq.event;

/**
 * EventBus 事件：用户选好了门店(当前门店已存入 CurrentCityManager)
 */
public class ShopSelectedEvent {
}
