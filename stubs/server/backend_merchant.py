# Stand-in for the merchant area of the app's backend: industries, regions, banks/branches, the merchant application.
#
# A member's application is kept in member['merchant_records'] (what /merchant/index lists); member['merchant'] is
# {merchant_id, store_id, pay_key, pay_secret, status} (returned by /member/info, looked up by qrpay.py).
# Status: 4 under review (after /merchant/create), 1 approved, 8 rejected (may submit again).
# POST /merchant/review {mobile, status} is the stand-in of the staff's review (set-up only, nothing in the app calls it).
import secrets
import time

from backend import STATE, route, ok, fail, log, page_of

INDUSTRY = {     # three levels throughout: BusinessTradeTypeActivity reads the tree at one depth
    'one': {'10': '餐饮', '20': '零售'},
    'two': {'10': {'1001': '中餐', '1002': '快餐小吃'}, '20': {'2001': '便利店', '2002': '服装'}},
    'three': {'1001': {'100101': '川菜', '100102': '粤菜'}, '1002': {'100201': '面馆', '100202': '小吃'},
              '2001': {'200101': '社区便利店', '200102': '连锁便利店'}, '2002': {'200201': '男装', '200202': '女装'}},
}

PROVINCES = {'440000': '广东省', '110000': '北京市'}
CITIES = {'440000': {'440100': '广州市', '440300': '深圳市'}, '110000': {'110100': '北京市'}}
AREAS = {'440100': {'440104': '越秀区', '440106': '天河区'}, '440300': {'440304': '福田区', '440305': '南山区'},
         '110100': {'110101': '东城区', '110105': '朝阳区'}}

BANKS = [{'id': '1', 'name': '中国工商银行'}, {'id': '2', 'name': '中国建设银行'}, {'id': '3', 'name': '招商银行'}]

REQUIRED = (('merchant_name', '商户名称'), ('merchant_contact', '商户联系人'), ('merchant_mobile', '联系电话'),
            ('license', '统一社会信用代码'), ('merchant_industry', '经营类目'), ('merchant_region', '所属区域'),
            ('merchant_short_name', '商户简称'), ('idno', '法人身份证号'), ('legal_person_name', '法人姓名'),
            ('account_type', '账户类型'), ('settle_period', '结算周期'))
IMAGES = ('business', 'cardback', 'cardface', 'door', 'desk', 'indoorone', 'indoortwo', 'licenseimg', 'otherone',
          'othertwo')
INT_FIELDS = ('person_bank', 'person_bank_branch', 'business_bank', 'business_bank_branch', 'settle_period')


@route('GET', '/merchant/industry')
def industry(req):
    return ok(INDUSTRY)


@route('GET', '/region/json-region')
def json_region(req):
    return ok({'province': PROVINCES, 'city': CITIES})


@route('GET', '/region/items')
def region_items(req):
    parent = req.get('parent')
    rows = []
    for code, name in sorted(AREAS.get(parent, {}).items()):
        rows.append({'id': code, 'code': code, 'name': name, 'parent': parent, 'is_leaf': '1', 'zip': code[:4] + '00',
                     'longitude': '', 'latitude': ''})
    return ok(rows)


@route('GET', '/merchant/banks')
def banks(req):
    return ok(BANKS)


def region_name(code):
    for p, cities in CITIES.items():
        if code in cities:
            return p, PROVINCES[p], cities[code]
    return '', '', ''


@route('GET|POST', '/merchant/branch')
def branch(req):
    bank = next((b for b in BANKS if b['id'] == req.get('bank_id')), None)
    if bank is None:
        return fail(40001, '银行不存在')
    keyword, city_id = req.get('keyword'), req.get('city_id')
    rows = []
    for city in ([city_id] if city_id else [c for cs in CITIES.values() for c in sorted(cs)]):
        province_id, province_name, city_name = region_name(city)
        if not province_id:
            continue
        for n, place in enumerate(('分行营业部', '天河支行' if city == '440100' else '中心支行')):
            name = bank['name'] + city_name + place
            if keyword and keyword not in name:
                continue
            rows.append({'id': '%s%s%d' % (bank['id'], city, n), 'bank_id': bank['id'], 'branch_name': name,
                         'line_number': '%s%s%d' % (bank['id'].rjust(3, '0'), city, n),
                         'province_id': province_id, 'province_name': province_name,
                         'city_id': city, 'city_name': city_name})
    return ok(page_of(rows, req.get('page'), 20, 1))


@route('POST', '/merchant/create', auth=True)
def create(req):
    m = req.member
    current = m.get('merchant') or {}
    if current.get('status') == 1:
        return fail(40001, '商户入驻审核通过，请不要重复提交')
    if current.get('status') == 4:
        return fail(40001, '商户入驻审核中，请不要重复提交')
    for name, label in REQUIRED:
        if not req.form.get(name, '').strip():
            return fail(40001, label + '不能为空')
    for name in IMAGES:
        if name != 'licenseimg' and (name not in req.files or not req.files[name][2]):
            return fail(40001, '请上传全部照片')
    if req.form['account_type'] == '2' and 'licenseimg' not in req.files:
        return fail(40001, '请上传开户许可证')
    now = int(time.time())
    record = dict(req.form)
    for name in INT_FIELDS:
        record[name] = int(record[name]) if record.get(name, '').isdigit() else 0
    record['account_type'] = 0 if req.form['account_type'] == '2' else 1
    images = []
    with STATE.lock:
        for name in IMAGES:
            if name in req.files:
                filename, ctype, content = req.files[name]
                stored = 'merchant_%d_%s_%d.jpg' % (m['member_id'], name, now)
                STATE.files[stored] = (ctype or 'image/jpeg', content)
                images.append(STATE.url('/files/' + stored))
        records = m.setdefault('merchant_records', [])
        merchant = {'merchant_id': current.get('merchant_id') or str(STATE.next_id('merchant', 880001)),
                    'store_id': current.get('store_id') or str(STATE.next_id('store', 1001)),
                    'pay_key': current.get('pay_key') or secrets.token_hex(8),
                    'pay_secret': current.get('pay_secret') or secrets.token_hex(16), 'status': 4}
        record.update({'id': STATE.next_id('merchant_record'), 'member_id': m['member_id'],
                       'store_name': record.get('merchant_short_name', ''), 'merchant_id': merchant['merchant_id'],
                       'pay_key': merchant['pay_key'], 'pay_secret': merchant['pay_secret'], 'created': now,
                       'modified': now, 'status': 4, 'verified': 0, 'images': ','.join(images), 'disabled': False})
        records.append(record)
        m['merchant'] = merchant
    log('MERCHANT create', m['mobile'], merchant['merchant_id'])
    return ok({'merchant_id': merchant['merchant_id'], 'store_id': merchant['store_id']}, '提交成功，请等待审核')


@route('GET', '/merchant/index', auth=True)
def index(req):
    with STATE.lock:
        return ok(list(req.member.get('merchant_records', [])))


@route('POST', '/merchant/review')
def review(req):
    with STATE.lock:
        m = STATE.members.get(req.get('mobile'))
        if m is None or not m.get('merchant'):
            return fail(40001, '商户不存在')
        status = int(req.get('status') or '1')
        m['merchant']['status'] = status
        for record in m.get('merchant_records', [])[-1:]:
            record['status'], record['verified'] = status, 1 if status == 1 else 0
    return ok({'status': status})
