-- Decodes JSON text into Lua values (objects and arrays as tables, null as nil).
local json = {}

local escapes = { b = "\b", f = "\f", n = "\n", r = "\r", t = "\t" }

local function utf8char(code)
  if code < 0x80 then
    return string.char(code)
  elseif code < 0x800 then
    return string.char(0xC0 + math.floor(code / 64), 0x80 + code % 64)
  end
  return string.char(0xE0 + math.floor(code / 4096), 0x80 + math.floor(code / 64) % 64, 0x80 + code % 64)
end

local function skip(text, i)
  return text:find("%S", i) or #text + 1
end

local function decodeString(text, i)
  local out = {}
  i = i + 1
  while true do
    local c = text:sub(i, i)
    if c == '"' then
      return table.concat(out), i + 1
    elseif c == "\\" then
      local e = text:sub(i + 1, i + 1)
      if e == "u" then
        out[#out + 1] = utf8char(tonumber(text:sub(i + 2, i + 5), 16))
        i = i + 6
      else
        out[#out + 1] = escapes[e] or e
        i = i + 2
      end
    elseif c == "" then
      error("unterminated string")
    else
      out[#out + 1] = c
      i = i + 1
    end
  end
end

local function decodeValue(text, i)
  i = skip(text, i)
  local c = text:sub(i, i)
  if c == "{" or c == "[" then
    local result, close = {}, c == "{" and "}" or "]"
    i = skip(text, i + 1)
    if text:sub(i, i) == close then
      return result, i + 1
    end
    while true do
      if c == "{" then
        local key
        key, i = decodeString(text, skip(text, i))
        result[key], i = decodeValue(text, skip(text, i) + 1)
      else
        result[#result + 1], i = decodeValue(text, i)
      end
      i = skip(text, i)
      local separator = text:sub(i, i)
      if separator == close then
        return result, i + 1
      elseif separator ~= "," then
        error("bad JSON at " .. i)
      end
      i = i + 1
    end
  elseif c == '"' then
    return decodeString(text, i)
  end
  local literal = text:match("^[%w%.%+%-]+", i)
  if literal == nil then
    error("bad JSON at " .. i)
  elseif literal == "true" or literal == "false" then
    return literal == "true", i + #literal
  end
  return tonumber(literal), i + #literal
end

function json.decode(text)
  return (decodeValue(text, 1))
end

return json
