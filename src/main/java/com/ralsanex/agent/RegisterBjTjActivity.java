package com.ralsanex.agent;

import com.ralsanex.agent.registration.RedistrationAct;

/**
 * 北京、天津经纪人注册: registration there goes through the same agent registration page, which
 * fetches the registration phone (register_tel.json) and opens the call dialog on a tap.
 */
public class RegisterBjTjActivity extends RedistrationAct {
}
