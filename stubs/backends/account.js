// Stand-in for the account (user center) server, a sign-in service: it keeps users, sessions
// (cookie JSESSIONID), SMS codes (printed in its log, as no SMS can be sent from here), OAuth codes
// and the fast registration websocket. Whoever the code sends is signed in: an unknown account is
// created on its first password login. The prepaid calls always answer "not a member" and refuse
// every card; the member list, stubs/data/account/members.json ({openid: [start, end]} in ms), is
// written by tests only. SMS that phones send to the registration number reach it as the SMS
// gateway's callback, POST /sms/inbound (from, to, text); GET /sms/outbox?tel= is the network's side
// that hands a phone the last SMS sent to it.
'use strict';
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');

const users = {}; // account -> {openid, account, pwd, nickname, sex, headimgurl, uid}
const sessions = {}; // sid -> account
const smsCodes = {}; // account -> code
const grants = {}; // account -> {appid: true}
const pending = {}; // xxx_code -> appid
const registrations = {}; // sms code -> websocket
const outbox = {}; // phone -> last SMS sent to it
const REG_NUMBER = '1069000000';

const random = (n) => crypto.randomBytes(n).toString('hex');
const form = (body) => Object.fromEntries(new URLSearchParams(body.toString('utf8')));

function send(res, json, headers) {
    const body = Buffer.from(JSON.stringify(json));
    res.writeHead(200, Object.assign({ 'Content-Type': 'application/json;charset=UTF-8', 'Content-Length': body.length }, headers));
    res.end(body);
}

function user(account) {
    if (!users[account]) {
        users[account] = { openid: random(8), account, pwd: null, nickname: '', sex: 1, headimgurl: '', uid: '' };
    }
    return users[account];
}

function signIn(account) {
    const sid = random(12);
    sessions[sid] = account;
    return { 'Set-Cookie': 'JSESSIONID=' + sid + '; Path=/' };
}

function session(req) {
    const m = /JSESSIONID=([0-9a-f]+)/.exec(req.headers.cookie || '');
    return m && sessions[m[1]] ? users[sessions[m[1]]] : null;
}

function members() {
    const file = path.join(__dirname, '..', 'data', 'account', 'members.json');
    return fs.existsSync(file) ? JSON.parse(fs.readFileSync(file, 'utf8')) : {};
}

const NOT_LOGGED_IN = { status: 10003, msg: '未登录' };
const fmt = (t) => new Date(t + 8 * 3600000).toISOString().replace('T', ' ').substring(0, 19);

const routes = {
    '/user/authenticate'(req, p) {
        const u = user(p.account);
        if (u.pwd && u.pwd !== p.pwd) {
            return [{ status: 11103, msg: '密码错误' }];
        }
        u.pwd = u.pwd || p.pwd;
        return [{ status: 200, msg: 'ok', openid: u.openid }, signIn(u.account)];
    },
    '/user/logout'(req) {
        const m = /JSESSIONID=([0-9a-f]+)/.exec(req.headers.cookie || '');
        if (m) delete sessions[m[1]];
        return [{ status: 200, msg: 'ok' }];
    },
    '/user/user_info'(req, p, u) {
        if (!u) return [NOT_LOGGED_IN];
        return [{ status: 200, msg: 'ok', user: { openid: u.openid, nickname: u.nickname, sex: u.sex, headimgurl: u.headimgurl, uid: u.uid, tel: u.account } }];
    },
    '/user/send_sms'(req, p) {
        const known = users[p.account] && users[p.account].pwd;
        if (p.templet_id === '4' && users[p.account]) {
            return [{ status: 11004, msg: '该手机号已注册', hasPwd: known ? 1 : 0 }];
        }
        smsCodes[p.account] = String(crypto.randomInt(100000, 1000000));
        console.log('account: SMS code for ' + p.account + ': ' + smsCodes[p.account]);
        outbox[p.account] = '您的验证码是' + smsCodes[p.account];
        return [{ status: 200, msg: 'ok', hasPwd: known ? 1 : 0 }];
    },
    '/user/check_sms_code_then'(req, p) {
        if (!p.code || smsCodes[p.account] !== p.code) {
            return [{ status: 11005, msg: '验证码错误' }];
        }
        delete smsCodes[p.account];
        const u = user(p.account);
        return [{ status: 200, msg: 'ok', openid: u.openid, hasPwd: u.pwd ? 1 : 0 }, signIn(u.account)];
    },
    '/user/reset_pwd'(req, p, u) {
        if (!u) return [NOT_LOGGED_IN];
        u.pwd = p.new_pwd;
        return [{ status: 200, msg: 'ok' }];
    },
    '/user/edit_pwd'(req, p, u) {
        if (!u) return [NOT_LOGGED_IN];
        if (u.pwd !== p.old_pwd) return [{ status: 11013, msg: '原密码错误' }];
        u.pwd = p.new_pwd;
        return [{ status: 200, msg: 'ok' }];
    },
    '/user/complete_user_base'(req, p, u) {
        if (!u) return [NOT_LOGGED_IN];
        u.nickname = p.nickname;
        u.pwd = p.pwd;
        return [{ status: 200, msg: 'ok' }];
    },
    '/user/complete_user_uid'(req, p, u) {
        if (!u) return [NOT_LOGGED_IN];
        u.nickname = p.nickname;
        u.uid = p.uid;
        return [{ status: 200, msg: 'ok' }];
    },
    '/service/code/createOrRefreshCode'(req, p, u) {
        return [u ? { status: 200, msg: 'ok' } : NOT_LOGGED_IN];
    },
    '/oauth2/check_sigin'(req, p) {
        return [p.appid && p.signature ? { status: 200, msg: 'ok' } : { status: 400, msg: '参数错误' }];
    },
    '/oauth2/authorize'(req, p, u) {
        if (!u) return [NOT_LOGGED_IN];
        if (p.force === 'true' || (grants[u.account] || {})[p.appid]) {
            return [{ status: 303, msg: 'ok', code: random(8) }];
        }
        const code = random(8);
        pending[code] = p.appid;
        return [{ status: 308, msg: '需要确认', code }];
    },
    '/oauth2/confirm'(req, p, u) {
        if (!u) return [NOT_LOGGED_IN];
        if (pending[p.xxx_code] !== p.appid) return [{ status: 400, msg: '授权码无效' }];
        delete pending[p.xxx_code];
        (grants[u.account] = grants[u.account] || {})[p.appid] = true;
        return [{ status: 303, msg: 'ok', code: random(8) }];
    },
    '/prepaid/check'(req, p, u) {
        return [u ? { status: 0, msg: '无效的充值卡' } : NOT_LOGGED_IN];
    },
    '/prepaid/user_validity'(req, p, u) {
        if (!u) return [NOT_LOGGED_IN];
        const m = members()[u.openid];
        return [m ? { status: 1, msg: 'ok', starttime: fmt(m[0]), endtime: fmt(m[1]), now: fmt(Date.now()) } : { status: 0, msg: '不是会员' }];
    },
    '/prepaid/status'(req, p, u) {
        if (!u) return [NOT_LOGGED_IN];
        const m = members()[u.openid] || [0, 0];
        return [{ status: 1, msg: 'ok', user: { start_time: m[0], end_time: m[1] }, driver: { used: 1, mobile: u.account }, now: Date.now() }];
    },
    '/prepaid/activate'(req, p, u) {
        return [u ? { status: 0, msg: '充值卡无效，不能激活' } : NOT_LOGGED_IN];
    },
    '/prepaid/recharge'(req, p, u) {
        return [u ? { status: 0, msg: '充值卡无效，不能续费' } : NOT_LOGGED_IN];
    },
    '/prepaid/discount_duration'(req, p, u) {
        return [u ? { status: 1, msg: 'ok', discount_duration: 0 } : NOT_LOGGED_IN];
    },
    '/sms/outbox'(req, p) {
        return [{ status: 200, text: outbox[p.tel] || null }];
    },
    '/sms/inbound'(req, p) {
        const ws = registrations[(p.text || '').trim()];
        if (p.to !== REG_NUMBER || !ws) return [{ status: 400, msg: 'unknown' }];
        delete registrations[p.text.trim()];
        if (users[p.from]) {
            ws.send(JSON.stringify({ status: 4, tel: p.from }));
        } else {
            const u = user(p.from);
            const sid = random(12);
            sessions[sid] = u.account;
            ws.send(JSON.stringify({ status: 3, tel: u.account, cookies: [{ name: 'JSESSIONID', value: sid, maxAge: 86400, path: '/', secure: false }] }));
        }
        return [{ status: 200, msg: 'ok' }];
    },
};

let wss = null;

module.exports = {
    // the signed-in user's openid for a request's cookie (the alert server shares the sessions)
    openid(req) {
        const u = session(req);
        return u ? u.openid : null;
    },
    hosts: ['usercenter.example', 'accounts.example', 'accounts.service.example'],
    handle(req, res, body, url) {
        const route = routes[url.pathname];
        if (!route) return false;
        const p = Object.assign(Object.fromEntries(url.searchParams), req.method === 'POST' ? form(body) : {});
        const [json, headers] = route(req, p, session(req));
        return send(res, json, headers);
    },
    upgrade(req, socket, head) {
        if (!req.url.startsWith('/tel_regist')) return socket.destroy();
        const { WebSocketServer } = require('ws');
        wss = wss || new WebSocketServer({ noServer: true });
        wss.handleUpgrade(req, socket, head, (ws) => {
            ws.on('message', (data) => {
                if (/^sp=/.test(String(data))) {
                    const code = 'ZC' + random(4);
                    registrations[code] = ws;
                    ws.send(JSON.stringify({ status: 2, sp: REG_NUMBER, code }));
                }
            });
            ws.send(JSON.stringify({ status: 1 }));
        });
    },
};
