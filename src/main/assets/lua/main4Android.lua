-- Builds the home page: html/tempIndex.html with its {(path)} parts put in, filled from the page
-- JSON. In the HTML, {{a.b}} is a value, {{@pic}} an item's picture path, and
-- {{#a.list}}...{{/a.list}} repeats its text for each item of a list.
local json = require("json")

local function loadHtml(path)
  _html_data = nil
  nativeLoadFile(path)
  return _html_data or ""
end

local function lookup(scope, path)
  local value = scope
  for name in path:gmatch("[^%.]+") do
    if type(value) ~= "table" then
      return nil
    end
    value = value[name]
  end
  return value
end

local function escape(value)
  return (tostring(value):gsub('[<>&"]', { ["<"] = "&lt;", [">"] = "&gt;", ["&"] = "&amp;", ['"'] = "&quot;" }))
end

local function picture(pic, tag)
  _image_data = nil
  nativeLoadImage('{"pic":"' .. (pic or "") .. '","tag":"' .. (tag or "") .. '"}')
  if _image_data == nil or _image_data == "" then
    return ""
  end
  return json.decode(_image_data).path or ""
end

local function render(html, scope)
  html = html:gsub("{{#([%w_%.]+)}}(.-){{/%1}}", function(path, body)
    local out = {}
    for _, item in ipairs(lookup(scope, path) or {}) do
      out[#out + 1] = render(body, item)
    end
    return table.concat(out)
  end)
  html = html:gsub("{{@([%w_%.]+)}}", function(path)
    return escape(picture(lookup(scope, path), scope.tag))
  end)
  return (html:gsub("{{([%w_%.]+)}}", function(path)
    local value = lookup(scope, path)
    return value == nil and "" or escape(value)
  end))
end

function html4Android(page)
  local data = json.decode(page:getJson())
  local scope = data._json and data._json.data or {}
  scope._other = data._other
  local html = loadHtml("html/tempIndex.html"):gsub("{%((.-)%)}", loadHtml)
  return render(html, scope)
end
